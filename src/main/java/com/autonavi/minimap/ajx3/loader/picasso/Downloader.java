package com.autonavi.minimap.ajx3.loader.picasso;

/** The image loader's network source: Picasso's Downloader. */
public interface Downloader extends com.squareup.picasso.Downloader {
}
