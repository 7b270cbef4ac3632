// Stand-in for the Eyou SDK's service-info listener: the four entry flags of the game's pages.
package com.zalbezo.gp.listener;

public interface OnActiveListener {
    void onSuccess(boolean isFbShow, boolean isMorePayShow, boolean isFbEffectShow, boolean isEvalShow);
}
