/*
 * Loads the gallery image list and sends image likes through Retrofit calls built from the
 * presenter's context. Loading runs in two stages: the enqueued call's callback, then an IO
 * coroutine. The coroutine marks images found in the local favorite-image table as liked, adds
 * three ad entries and shuffles the list before passing it to the presenter. The in-flight call
 * and coroutine are kept in fields so cancel can stop either stage, and each fetch overwrites
 * them. Failures reach the presenter as a localized message string.
 */
package com.prilarel.speakwithjesuschrist.mvp.main.fragments.gallery

import android.util.Log
import com.prilarel.speakwithjesuschrist.R
import com.prilarel.speakwithjesuschrist.persistence.entities.ImageData
import com.prilarel.speakwithjesuschrist.persistence.sqllite.SqlLiteDatabaseManager
import com.prilarel.speakwithjesuschrist.persistence.webapi.NoConnectivityException
import com.prilarel.speakwithjesuschrist.persistence.webapi.ServiceBuilder
import com.prilarel.speakwithjesuschrist.persistence.webapi.images.ImagesService
import com.prilarel.speakwithjesuschrist.persistence.webapi.images.ImagesServiceResponse
import com.prilarel.speakwithjesuschrist.persistence.webapi.images.LikeRequest
import com.prilarel.speakwithjesuschrist.persistence.webapi.images.LikeResponse
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GalleryModel(internal val galleryPresenter: IGallery.Presenter) : IGallery.Model {

    /**
     * Replaced on every getImagesFromServer call, so cancel only reaches the most recent request.
     */
    private var imagesCall: Call<ImagesServiceResponse>? = null
    /**
     * Assigned only after a non-null body arrives, so until then cancel has no coroutine to stop.
     */
    private var imagesJob: Job? = null

    override fun giveImageLike(imageId: Int) {

        // The outcome of a like is only logged: the presenter is not notified and the local
        // favorites table is not changed here.
        val call = ServiceBuilder(galleryPresenter.context).buildService(ImagesService::class.java).giveLike(LikeRequest(imageId))

        call.enqueue(object : Callback<LikeResponse> {
            override fun onResponse(call: Call<LikeResponse>, httpResponse: Response<LikeResponse>) {

                val response = httpResponse.body()

                if (response != null) {
                    Log.d("ROKD", "error Code " + response.errorCode)
                } else {
                    Log.d("ROKD", "NULL")
                }

            }

            override fun onFailure(call: Call<LikeResponse>, t: Throwable) {
                Log.d("ROKD", "FAILL " + t.message)
            }

        })

    }

    override fun getImagesFromServer() {

        val call = ServiceBuilder(galleryPresenter.context).buildService(ImagesService::class.java).getImages()
        imagesCall = call

        call.enqueue(object : Callback<ImagesServiceResponse> {
            override fun onResponse(call: Call<ImagesServiceResponse>, httpResponse: Response<ImagesServiceResponse>) {

                val responseImages = httpResponse.body()

                // Retrofit gives a null body for non-2xx responses, which is reported as a server
                // error.
                if (responseImages != null) {
                    // Favorite lookups run off the main thread. Each image id costs one DAO query,
                    // so 20 images mean 20 queries before the list is delivered.
                    imagesJob = GlobalScope.launch(Dispatchers.IO) {

                        for (i in 0 until responseImages.images.size) {

                            val favoriteImage = SqlLiteDatabaseManager.getDatabase(galleryPresenter.context).getFavoriteImageDAO().getFavoriteImage(responseImages.images[i].imageId)

                            if (favoriteImage != null) {
                                responseImages.images[i].hasUserLike = true
                            }

                        }

                        // The ads are appended to the same list object the response body holds.
                        val images = responseImages.images as ArrayList<ImageData>

                        // Three ad placeholders mixed in among the images
                        val imageAd = ImageData()
                        imageAd.showAd = true
                        images.add(imageAd)

                        val imageAd1 = ImageData()
                        imageAd1.showAd = true
                        images.add(imageAd1)

                        val imageAd2 = ImageData()
                        imageAd2.showAd = true
                        images.add(imageAd2)

                        // Shuffling puts the ads at random positions, so 5 images plus 3 ads give
                        // 8 entries in random order.
                        Collections.shuffle(images)

                        // Switches back to the main dispatcher so the presenter gets the list on
                        // the same thread as Retrofit's Android callbacks. If the job was
                        // cancelled, withContext throws and the presenter is not called.
                        withContext(Dispatchers.Main) {
                            galleryPresenter.onServerResponse(images)
                        }

                    }
                } else {
                    galleryPresenter.onServerResponse(galleryPresenter.context.getString(R.string.server_error))
                }

            }

            override fun onFailure(call: Call<ImagesServiceResponse>, t: Throwable) {
                // A cancelled call belongs to a view that is gone.
                if (call.isCanceled) return


                // Only NoConnectivityException gets the no-internet message. Every other failure
                // is reported as a server error.
                if (t is NoConnectivityException) {
                    Log.d("ROKD", "FAILL NoConnectivityException " + galleryPresenter.context.getString(R.string.no_internet_conection))
                    galleryPresenter.onServerResponse(galleryPresenter.context.getString(R.string.no_internet_conection))
                } else {
                    Log.d("ROKD", "FAILL server error")
                    galleryPresenter.onServerResponse(galleryPresenter.context.getString(R.string.server_error))
                }

            }

        })

    }

    /**
     * A cancelled call makes onFailure return early through isCanceled, so no message reaches the
     * presenter after this.
     */
    override fun cancel() {
        imagesCall?.cancel()
        imagesJob?.cancel()
    }
}
