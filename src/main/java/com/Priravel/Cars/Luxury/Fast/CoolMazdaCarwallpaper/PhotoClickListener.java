/*
 * Callback that a grid item calls with the tapped adapter position.
 */
package com.Priravel.Cars.Luxury.Fast.CoolMazdaCarwallpaper;

/**
 * Told which adapter position was tapped in the photo grid.
 */
public interface PhotoClickListener {
    void onPhotoClick(int position);
}
