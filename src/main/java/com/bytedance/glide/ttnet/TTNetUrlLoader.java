/*
 * Plugs the network fetcher into Glide as model loaders for two kinds of model. A single GlideUrl
 * is accepted whatever its scheme and is fetched from its one URL. A list is accepted only when
 * every element is an http or https string, and those strings become the ordered fallback URLs of
 * one fetcher. The two factories only build these loaders and have nothing to release in teardown.
 */
package com.bytedance.glide.ttnet;

import android.net.Uri;
import android.util.Log;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class TTNetUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        return new LoadData<>(model, new TTNetStreamFetcher(model, options));
    }

    @Override
    public boolean handles(GlideUrl model) {
        // Claims every GlideUrl, whatever its scheme.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new TTNetUrlLoader();
        }

        @Override
        public void teardown() {

        }
    }

    public static class MultiUrlFactory implements ModelLoaderFactory<List<?>, InputStream> {
        @Override
        public ModelLoader<List<?>, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new MultiUrlLoader();
        }

        @Override
        public void teardown() {

        }
    }

    public static class MultiUrlLoader implements ModelLoader<List<?>, InputStream> {
        private static final String TAG = "MultiUrlLoader";
        private static final Set<String> SCHEMES = Collections.unmodifiableSet(new HashSet<>(
                Arrays.asList("http", "https")));
        @Override
        public LoadData<InputStream> buildLoadData(List<?> model, int width, int height, Options options) {
            List<GlideUrl> glideUrls = new ArrayList<> () ;
            for (Object o : model) {
                // The cast relies on handles having checked that every element is a String.
                glideUrls.add (new GlideUrl((String) o)) ;
            }
            MultiGlideUrl multiGlideUrl = new MultiGlideUrl(glideUrls) ;
            return new LoadData<>(new ObjectKey(multiGlideUrl), new TTNetStreamFetcher(multiGlideUrl, options));
        }

        @Override
        public boolean handles(List<?> model) {
            try{
                if (model != null && !model.isEmpty()) {
                    for (Object o : model) {
                        if(!(o instanceof String)){
                            return false ;
                        }
                        String scheme = Uri.parse((String) o).getScheme();
                        if (scheme == null || !SCHEMES.contains(scheme.toLowerCase(Locale.US))) {
                            return false ;
                        }
                    }
                }
                return model != null && !model.isEmpty();
            }catch (ClassCastException e){
                Log.e(TAG," Just decode http/https !!");
                return false ;
            }
        }

    }
}
