package com.autonavi.minimap.acanvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes drawing calls, keyed by a string id, to the ACanvasContext2D registered for that id, and
 * ties each context to the ACanvasView of the same id. Views and contexts may arrive in either
 * order: bindContext2D links the view to an existing context, and createContext2D links a new
 * context to a view already recorded. Images are cached by source string so each source keeps one
 * ACanvasImage and id, which loadImage hands to the loader and releaseImageTexture uses to free
 * the texture. Calls for an id with no context do nothing, and measureText then returns 0.
 */
public class ACanvasBridge implements IACanvasBridge {
    private ConcurrentHashMap<String, ACanvasContext2D> mCanvasContext2D = new ConcurrentHashMap<>();
    /**
     * Held weakly so an entry here does not keep a view from being garbage collected; a cleared
     * reference is skipped in createContext2D.
     */
    private ConcurrentHashMap<String, WeakReference<ACanvasView>> mCanvasViews = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, ACanvasImage> mCanvasImages = new ConcurrentHashMap<>();

    private IACanvasImageLoader mImageLoader;

    public ACanvasBridge(@NonNull IACanvasImageLoader loader){
        mImageLoader = loader;
    }

    /**
     * Until release clears the cache, one src maps to one cached instance, so its id stays the
     * same between loadImage and releaseImageTexture.
     */
    private ACanvasImage getImage(String src){
        ACanvasImage image = mCanvasImages.get(src);
        if (image == null){
            image = new ACanvasImage(src);
            mCanvasImages.put(src, image);
        }
        return image;
    }

    @Override
    public void bindContext2D(String id, ACanvasView canvas) {
        // The view is recorded before looking for a context, so a later createContext2D for this
        // id can still bind to it.
        mCanvasViews.put(id, new WeakReference<ACanvasView>(canvas));
        ACanvasContext2D context2D = findContext2D(id);
        if(context2D != null){
            canvas.bindContext2D(context2D);
        }
    }

    public synchronized ACanvasContext2D findContext2D(String id){
        return mCanvasContext2D.get(id);
    }

    @Override
    public synchronized void createContext2D(String id, int width, int height, float density) {
        ACanvasContext2D context2D = findContext2D(id);
        // Creating an id that already has a context destroys the old one and replaces it, and the
        // view is rebound to the new context below.
        if (context2D != null) {
            context2D.destroy();
        }
        context2D = new ACanvasContext2D(id, width, height, density);
        mCanvasContext2D.put(id, context2D);

        WeakReference<ACanvasView> canvas = mCanvasViews.get(id);
        if (canvas != null) {
            ACanvasView view = canvas.get();
            if (view != null) {
                view.bindContext2D(context2D);
            }
        }
    }

    @Override
    public synchronized void destroyContext2D(String id) {
        ACanvasContext2D context2D = mCanvasContext2D.remove(id);
        if (context2D != null) {
            context2D.destroy();
        }
    }

    @Override
    public void renderCommand(String id, String command) {
        ACanvasContext2D context2D = findContext2D(id);
        if (context2D != null) {
            context2D.renderCommand(command);
        }
    }

    @Override
    public float measureText(String id, String text, String font) {
        ACanvasContext2D context2D = findContext2D(id);
        if (context2D != null){
            return context2D.measureText(text, font);
        }
        return 0;
    }

    @Override
    public void loadImage(Context context, String src, boolean suffixScale, IACanvasImageLoaderCallback callback) {
        // Passing the cached image means repeated loads of one src share one image id.
        mImageLoader.load(context, getImage(src), suffixScale,callback);
    }

    @Override
    public void bindImageTexture(String id, int textureId, Bitmap bitmap) {
        ACanvasContext2D context2D = findContext2D(id);
        if (context2D != null){
            context2D.bindImageTexture(textureId, bitmap);
        }
    }

    @Override
    public void releaseImageTexture(String id, String src) {
        // Looks up by src and creates a new cached image if the src was never loaded, in which
        // case that fresh id is passed to releaseImageTexture.
        ACanvasImage image = getImage(src);
        if (image != null){
            ACanvasContext2D context2D = findContext2D(id);
            if (context2D != null){
                context2D.releaseImageTexture(image.getId());
            }
        }
    }

    @Override
    public void addFpsUpdater(String id, float duration, IACanvasFpsUpdater updater) {
        ACanvasContext2D context2D = findContext2D(id);
        if (context2D != null){
            context2D.addFpsUpdater(duration, updater);
        }
    }

    @Override
    public void setCanvasScale(String id, float scale) {
        ACanvasContext2D context2D = findContext2D(id);
        if (context2D != null){
            context2D.onCanvasScaleChanged(scale);
        }
    }

    @Override
    public synchronized void release() {
        // Each context is destroyed before the maps are cleared; afterwards id-based calls do
        // nothing until createContext2D runs again.
        for (Map.Entry<String, ACanvasContext2D> entry: mCanvasContext2D.entrySet()){
            entry.getValue().destroy();
        }

        mCanvasImages.clear();
        mCanvasContext2D.clear();
        mCanvasViews.clear();
    }
}
