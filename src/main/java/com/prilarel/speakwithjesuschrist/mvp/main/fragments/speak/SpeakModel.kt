/*
 * Speak-screen model that stores its presenter and adds no behaviour.
 */
package com.prilarel.speakwithjesuschrist.mvp.main.fragments.speak

class SpeakModel(private val speakPresenter: ISpeak.Presenter) : ISpeak.Model {

}
