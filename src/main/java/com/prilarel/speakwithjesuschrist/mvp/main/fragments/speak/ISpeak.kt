/*
 * Declares the view, presenter and model contracts of the speak screen, which SpeakFragment,
 * SpeakPresenter and SpeakModel implement.
 */
package com.prilarel.speakwithjesuschrist.mvp.main.fragments.speak

import android.content.Context
import android.view.LayoutInflater

interface ISpeak {

    interface View {

        fun getContext(): Context

        val fragmentLayoutInflater: LayoutInflater?

        val fragmentView: android.view.View

    }

    interface Presenter {

        fun configureView()

    }

    interface Model {


    }

}
