package com.autonavi.minimap.ajx3.loader.picasso;

/** The image loader's names for where a picture came from (those of Picasso). */
public class Picasso {
    public enum LoadedFrom {
        MEMORY(com.squareup.picasso.Picasso.LoadedFrom.MEMORY),
        DISK(com.squareup.picasso.Picasso.LoadedFrom.DISK),
        NETWORK(com.squareup.picasso.Picasso.LoadedFrom.NETWORK);

        final com.squareup.picasso.Picasso.LoadedFrom mPicasso;

        LoadedFrom(com.squareup.picasso.Picasso.LoadedFrom picasso) {
            mPicasso = picasso;
        }
    }
}
