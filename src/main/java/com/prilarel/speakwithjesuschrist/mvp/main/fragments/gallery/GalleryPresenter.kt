/*
 * Drives a swipeable image gallery: it asks the model for images, puts them in a card adapter and
 * counts swipes so the fragment refreshes once the whole deck has been swiped. Likes spend hearts
 * from a row of seven heart image views, tracked by the shared heartIndex and persisted through
 * ApplicationPreferences. Once every heart is spent, a rewarded ad must load before counting
 * starts over. configureView has to run before giveImageLike, since it fills heartsImageViews and
 * restores heartIndex. Image downloads go to DownloadService, and image details open in a dialog.
 */
package com.prilarel.speakwithjesuschrist.mvp.main.fragments.gallery

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.ImageView
import android.widget.Toast
import com.prilarel.speakwithjesuschrist.R
import com.prilarel.speakwithjesuschrist.ads.AdResponse
import com.prilarel.speakwithjesuschrist.ads.AdsManager
import com.prilarel.speakwithjesuschrist.common.Tools
import com.prilarel.speakwithjesuschrist.mvp.dialogs.DialogsManager
import com.prilarel.speakwithjesuschrist.mvp.dialogs.imagedetails.ImageDetailsDialog
import com.prilarel.speakwithjesuschrist.mvp.main.fragments.gallery.adapters.CardImageAdapter
import com.prilarel.speakwithjesuschrist.persistence.ApplicationPreferences
import com.prilarel.speakwithjesuschrist.persistence.download.AppConstants
import com.prilarel.speakwithjesuschrist.persistence.download.AppUtils
import com.prilarel.speakwithjesuschrist.persistence.download.DownloadService
import com.prilarel.speakwithjesuschrist.persistence.entities.ImageData
import com.yalantis.library.KolodaListener

class GalleryPresenter(private var galleryView: IGallery.View) : IGallery.Presenter {
    /**
     * The model gets this presenter so it can report results back through the two onServerResponse
     * overloads.
     */
    private val galleryModel: IGallery.Model = GalleryModel(this)
    /**
     * Counts swipes since the current deck was loaded; totalCards is the deck size it is compared
     * against.
     */
    var cardIndex = 0
    var totalCards = 0

    //Hearts
    var heartsImageViews: MutableList<ImageView> = ArrayList()

    /**
     * Companion fields are shared by every GalleryPresenter instance, so heartIndex survives a new
     * presenter. It holds the number of hearts already spent, from 0 up to the number of heart
     * views.
     */
    companion object {
        var heartIndex = 0
        var sameImageIdLikeCounter = 0
    }

    /**
     * -1 means no like yet, so the first like can never count as a repeat.
     */
    var lastImageIdLike = -1

    /**
     * Restart all hearts imageViews to the initial (filled) image
     */
    fun restartHeartImages() {
        for (heartImageView in heartsImageViews) {
            heartImageView.setImageResource(R.drawable.ic_heart_app_filled)
        }
    }

    override fun getContext(): Context {
        return galleryView.context
    }

    //Funciones principales de la fragment
    override fun configureView() {
        galleryModel.getImagesFromServer()

        //Cargar numero de corazones a partir de las shared preferences
        ApplicationPreferences.loadPreferences(galleryView.context)
        // heartIndex must be restored before the hearts are drawn below.
        heartIndex = ApplicationPreferences.data.heartIndex


        heartsImageViews.add(galleryView.fragmentView.findViewById(R.id.heartImageView1))
        heartsImageViews.add(galleryView.fragmentView.findViewById(R.id.heartImageView2))
        heartsImageViews.add(galleryView.fragmentView.findViewById(R.id.heartImageView3))
        heartsImageViews.add(galleryView.fragmentView.findViewById(R.id.heartImageView4))
        heartsImageViews.add(galleryView.fragmentView.findViewById(R.id.heartImageView5))
        heartsImageViews.add(galleryView.fragmentView.findViewById(R.id.heartImageView6))
        heartsImageViews.add(galleryView.fragmentView.findViewById(R.id.heartImageView7))


        val size = heartsImageViews.size
        // The first heartIndex hearts are drawn outlined, meaning spent. For example, heartIndex 3
        // outlines hearts 0, 1 and 2, and the other four keep their layout image.
        for (i in 0 until size) {
            if (i < heartIndex) {
                heartsImageViews[i].setImageResource(R.drawable.ic_heart_outlined)
            }
        }
    }

    override fun onServerResponse(images: ArrayList<ImageData>) {
        totalCards = images.size
        cargarAdaptador(CardImageAdapter(this, galleryView.context, images))
        cardIndex = 0
        //Añadir listener despues de cargar el adaptador
        galleryView.imagesHolder.setKolodaListener(object : KolodaListener {
            override fun onCardSwipedLeft(position: Int) {
                // Either swipe direction advances the count. With totalCards 5, the fifth swipe
                // makes cardIndex 5, which resets it to 0 and reloads the fragment.
                cardIndex++
                if (cardIndex >= totalCards) {
                    cardIndex = 0
                    galleryView.refreshFragment(0L)
                }
            }

            override fun onCardSwipedRight(position: Int) {
                cardIndex++
                if (cardIndex >= totalCards) {
                    cardIndex = 0
                    galleryView.refreshFragment(0L)
                }
            }

            override fun onNewTopCard(position: Int) {

            }

            override fun onEmptyDeck() {
            }
        })

        galleryView.onImagesLoaded()
    }

    private fun cargarAdaptador(cardImageAdapter: CardImageAdapter) {
        galleryView.imagesHolder.setAdapter(cardImageAdapter)
    }

    override fun onServerResponse(errorMessage: String) {
        galleryView.showError(errorMessage)
    }

    override fun showImageDetails(imageData: ImageData) {
        // The dialog is built from the view's inflater, window manager and activity, then shown
        // for the chosen image.
        ImageDetailsDialog(
            galleryView.context,
            galleryView.fragmentLayoutInflater,
            galleryView.fragmentWindowManager,
            galleryView.fragmentActivity
        ).showDialog(imageData)
    }

    override fun giveImageLike(imageId: Int, listener: (doubleLike: Boolean) -> Unit) {


        val reachedLimitOfShowDoubleLike: Boolean =
            ApplicationPreferences.data.showedDoubleLikeFeedback
        val gaveDoubleLike: Boolean = ApplicationPreferences.data.gaveDoubleLike

        // The hint about giving more hearts appears only while no double like has been given.
        // After it has been shown once, it appears again only when Tools.rand returns a positive
        // value.
        if (!gaveDoubleLike && (!reachedLimitOfShowDoubleLike || reachedLimitOfShowDoubleLike && Tools.rand(
                -12,
                12
            ) > 0)
        ) {
            ApplicationPreferences.data.showedDoubleLikeFeedback = true
            galleryView.showToast(
                galleryView.context.getString(R.string.you_can_give_more_hearts),
                galleryView.context.getString(R.string.show_how_much)
            )
        }


        // Liking the same image twice in a row counts as a double like. The praise toast and the
        // stored gaveDoubleLike flag happen only the first time.
        if (lastImageIdLike == imageId) {
            if (!gaveDoubleLike) {
                galleryView.showToast(
                    galleryView.context.getString(R.string.great),
                    galleryView.context.getString(R.string.semm_like_this_babe)
                )
                ApplicationPreferences.data.gaveDoubleLike = true
            }
        }


        //Mostrar anuncio si toca
        if (heartIndex >= heartsImageViews.size) { //Mostrar Anuncio
            var adsManager: AdsManager = AdsManager()
            val loadingDialog =
                DialogsManager.showLoadingDialog(galleryView.fragmentActivity)

            // The ad result arrives in this callback. heartIndex is saved once below this block
            // while it is still full, then saved again here after the reset.
            adsManager.createRewardedAd(galleryView.fragmentActivity) {
                adsManager.loadRewardedAd {
                    loadingDialog.dismiss()
                    // Success and NoLoaded both grant a reset. Any other response shows a failure
                    // toast and calls listener(true) without recording a like.
                    if (it == AdResponse.Success || it == AdResponse.NoLoaded) {
                        heartIndex = 0
                        restartHeartImages()
                        listener(false)

                        //Dar like
                        heartsImageViews[heartIndex].setImageResource(R.drawable.ic_heart_outlined)
                        // After the reset heartIndex is 0, so the first heart is outlined, the
                        // like is sent, and the count becomes 1.
                        galleryModel.giveImageLike(imageId)
                        heartIndex++
                        ApplicationPreferences.data.heartIndex = heartIndex
                        ApplicationPreferences.savePreferences(galleryView.context)
                    } else {
                        galleryView.showToast(
                            galleryView.context.getString(R.string.failed),
                            galleryView.context.getString(R.string.dont_skip_ad)
                        )
                        listener(true)
                    }
                }
            }
        } else {
            // Normal path: outline the next unspent heart, then send the like to the model.
            heartsImageViews[heartIndex].setImageResource(R.drawable.ic_heart_outlined)

            //Dar like
            galleryModel.giveImageLike(imageId)

            heartIndex++
            listener(false)
        }

        // The heart count is persisted on every call so it survives restarts.
        ApplicationPreferences.data.heartIndex = heartIndex
        ApplicationPreferences.savePreferences(galleryView.context)

        // This is updated on every call, the ad path included, so the next like is compared with
        // this image.
        lastImageIdLike = imageId

    }

    override fun downloadImage(imageData: ImageData) {
        val context = galleryView.context

        Log.d("ROKD", "START DOWNLOADING")
        //Descargar imagen
        Toast.makeText(context, "downloading" , Toast.LENGTH_SHORT).show()

        // Only one download runs at a time. While DownloadService is running, new requests are
        // dropped with a toast.
        if (!AppUtils.isMyServiceRunning(
                DownloadService::class.java,
                context
            )
        ) {
            val intent = Intent(context, DownloadService::class.java)
            intent.putExtra(AppConstants.URL, imageData.imageUrl)
            intent.putExtra(AppConstants.APP_NAME, "MindValley")
            context.startService(intent)
        } else {
            Toast.makeText(
                context,
                "Please wait. Files already downloading...",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun showToast(title: String, message: String) {
        galleryView.showToast(title, message)
    }

    override fun onDestroyView() {
        // Cancels the model's pending work when the view is destroyed.
        galleryModel.cancel()
    }

}
