/*
 * Reads the favorite images through FavoriteImagesDbManager with the presenter's context, then
 * passes the list it gets back to the presenter's onFavoriteImagesLoaded.
 */
package com.prilarel.speakwithjesuschrist.mvp.main.fragments.favorites

import com.prilarel.speakwithjesuschrist.persistence.entities.FavoriteImageData
import com.prilarel.speakwithjesuschrist.persistence.sqllite.FavoriteImagesDbManager

class FavoritesModel(private var favoritesPresenter: IFavorites.Presenter): IFavorites.Model {

    override fun getFavoriteImages () {
        FavoriteImagesDbManager.getFavoriteImages(favoritesPresenter.getContext()) {
            favoritesPresenter.onFavoriteImagesLoaded(it)
        }
    }

}
