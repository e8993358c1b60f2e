/*
 * Speak-screen presenter that creates its model on construction; configureView has an empty body.
 */
package com.prilarel.speakwithjesuschrist.mvp.main.fragments.speak

class SpeakPresenter(private val speakView: ISpeak.View) : ISpeak.Presenter {

    private val speakModel: ISpeak.Model = SpeakModel(this)

    override fun configureView() {

    }
}
