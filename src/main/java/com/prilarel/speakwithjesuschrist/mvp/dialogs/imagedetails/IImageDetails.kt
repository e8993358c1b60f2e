/*
 * Groups the Model, View and Presenter contracts for one dialog; Model declares no members.
 */
package com.prilarel.speakwithjesuschrist.mvp.dialogs.imagedetails

import android.content.Context

interface IImageDetails {
    interface Model {
    }

    interface View {
        fun getContext() : Context

    }

    interface Presenter {
        fun configureView()
    }
}
