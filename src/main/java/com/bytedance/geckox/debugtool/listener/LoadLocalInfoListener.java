/*
 * Writes all debug data gathered for a pipeline to files once that pipeline ends or the chain
 * fails, using the config passed in for the context and access keys. It reads the per-pipeline
 * DebugDataManager by the interceptor's pipeline id and hands a snapshot of its channels to
 * StoreUpdateData.
 */
package com.bytedance.geckox.debugtool.listener;

import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.debugtool.data.ChannelInfo;
import com.bytedance.geckox.debugtool.data.DebugDataManager;
import com.bytedance.geckox.debugtool.data.StoreUpdateData;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;
import com.bytedance.pipeline.listener.EventListener;

import java.util.List;

public class LoadLocalInfoListener extends EventListener {

    private GeckoConfig mConfig;

    public LoadLocalInfoListener(GeckoConfig config) {
        mConfig = config;
    }

    @Override
    public <T> void onPipelineEnd(Chain<T> chain, Interceptor interceptor) {
        super.onPipelineEnd(chain, interceptor);
        DebugDataManager manager = DebugDataManager.getById(interceptor.getPipelineId());
        // getChannels copies the list, so channels added while storing are not in this write.
        List<ChannelInfo> infos = manager.getChannels();
        StoreUpdateData.store(mConfig, infos);
    }

    @Override
    public <T> void onException(Chain<T> chain, Interceptor interceptor, Throwable e) {
        // A single interceptor's exception writes nothing; only onPipelineEnd and onChainException
        // store data.
        super.onException(chain, interceptor, e);
    }

    @Override
    public <T> void onChainException(Chain<T> chain, Interceptor interceptor, Throwable t) {
        super.onChainException(chain, interceptor, t);
        DebugDataManager manager = DebugDataManager.getById(interceptor.getPipelineId());
        List<ChannelInfo> infos = manager.getChannels();
        StoreUpdateData.store(mConfig, infos);
    }
}
