/*
 * Routes Glide's network image loads through ServerAddress.apply, so images follow the same host
 * override as OkHttpUtil. registerComponents replaces the loader for GlideUrl models with one that
 * rewrites each URL and then hands it to Glide's standard HttpUrlFetcher. applyOptions leaves
 * Glide's defaults unchanged.
 */
package iss.com.party_member_pro.http;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

/**
 * Glide 图片地址也经过 ServerAddress.apply（清单中以 meta-data 注册）
 */
public class ServerAddressGlideModule implements com.bumptech.glide.module.GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return new StreamModelLoader<GlideUrl>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
                        // toStringUrl gives the full address string for ServerAddress.apply to
                        // rewrite; URLs that do not match pass through unchanged.
                        return new HttpUrlFetcher(new GlideUrl(ServerAddress.apply(model.toStringUrl())));
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }
}
