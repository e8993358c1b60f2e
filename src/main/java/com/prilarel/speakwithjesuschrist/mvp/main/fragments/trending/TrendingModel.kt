/*
 * Fetches the trending image list through the Retrofit service and reports the result to the
 * presenter. A non-null body goes to a background coroutine that marks each image already stored
 * as a favorite in the local database, then delivers the list on the main thread. A null body or a
 * failure becomes a localized error message instead. The call and the job are both kept, so cancel
 * can stop whichever stage is running.
 */
package com.prilarel.speakwithjesuschrist.mvp.main.fragments.trending

import android.util.Log
import com.prilarel.speakwithjesuschrist.R
import com.prilarel.speakwithjesuschrist.persistence.entities.ImageData
import com.prilarel.speakwithjesuschrist.persistence.sqllite.SqlLiteDatabaseManager
import com.prilarel.speakwithjesuschrist.persistence.webapi.NoConnectivityException
import com.prilarel.speakwithjesuschrist.persistence.webapi.ServiceBuilder
import com.prilarel.speakwithjesuschrist.persistence.webapi.images.ImagesService
import com.prilarel.speakwithjesuschrist.persistence.webapi.images.ImagesServiceResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TrendingModel(private var trendingPresenter: ITrending.Presenter) : ITrending.Model {

    /**
     * Replaced on every getTrendingList call, so cancel only reaches the latest request.
     */
    private var trendingCall: Call<ImagesServiceResponse>? = null
    /**
     * Stays null until a non-null body arrives, so cancel skips it while the HTTP call is still
     * pending.
     */
    private var trendingJob: Job? = null

    override fun getTrendingList() {
        ServiceBuilder(trendingPresenter.context).buildService(ImagesService::class.java).getTrending()
                .also { trendingCall = it }
                .enqueue(object :
                        Callback<ImagesServiceResponse> {
                    override fun onResponse(call: Call<ImagesServiceResponse>, httpResponse: Response<ImagesServiceResponse>) {

                        val images = httpResponse.body()
                        // A null body, as on non-2xx replies, is reported as a server error.
                        if (images != null) {

                            trendingJob = GlobalScope.launch(Dispatchers.IO) {

                                // Mark the images the user has already saved as favorites
                                for (i in 0..images.images.size - 1) {
                                    val db = SqlLiteDatabaseManager.getDatabase(trendingPresenter.context)
                                    if (images.images[i] != null) {
                                        // A non-null lookup by imageId means the image is in the
                                        // favorites table. For example, with three images of which
                                        // one is saved, only that one reaches the presenter with
                                        // hasUserLike true.
                                        if (db.getFavoriteImageDAO().getFavoriteImage(images.images[i].imageId) != null) {
                                            images.images[i].hasUserLike = true
                                        }
                                    }
                                }

                                // Switches back to the main thread so the presenter gets the list
                                // on the UI thread, where views may be updated.
                                withContext(Dispatchers.Main) {
                                    trendingPresenter.onServerResponse(images.images as ArrayList<ImageData>)
                                }
                            }
                        } else {
                            trendingPresenter.onServerResponse(trendingPresenter.context.getString(R.string.server_error))
                        }
                    }

                    override fun onFailure(call: Call<ImagesServiceResponse>, t: Throwable) {
                        // A cancelled call belongs to a view that is gone.
                        if (call.isCanceled) return

                        // Only NoConnectivityException gets the no-internet message; any other
                        // throwable, such as a timeout, is reported as a server error.
                        when (t) {
                            is NoConnectivityException -> {
                                Log.d("ROKD","FAILL NoConnectivityException")
                                trendingPresenter.onServerResponse(trendingPresenter.context.getString(R.string.no_internet_conection))
                            }
                            else -> {
                                Log.d("ROKD","FAILL server error")
                                trendingPresenter.onServerResponse(trendingPresenter.context.getString(R.string.server_error))
                            }
                        }

                    }
                })
    }

    /**
     * Either field may be null when its stage never started, and the safe calls then skip it. A
     * cancelled call still reaches onFailure, which returns early.
     */
    override fun cancel() {
        trendingCall?.cancel()
        trendingJob?.cancel()
    }
}
