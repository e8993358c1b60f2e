/*
 * Declares an empty presenter class with no members or constructor parameters.
 */
package com.prilarel.speakwithjesuschrist.mvp.dialogs.imagedetails

class ImageDetailsPresenter
