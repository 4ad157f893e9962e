package com.telnenix.master.utils.behavior;

/**
 * 导航栏行为控制器
 *
 */
public interface VisibilityController {

    /**
     * 隐藏可见状态常量
     */
    int STATE_VISIBLE = 1;
    /**
     * getState returns one of these two values. The implementations set it when an animation
     * starts, not when it ends.
     */
    int STATE_HIDDEN = 0;

    /**
     * 设置当前滑动进度
     *
     * @param progress 滑动进度
     */
    void setProgress(float progress);

    /**
     * 设置目标隐藏方式
     *
     * @param stateFlag 隐藏方式标记
     */
    void setTargetState(int stateFlag);

    /**
     * 获取当前状态
     *
     * @return 当前状态标记
     */
    int getState();

    /**
     * 隐藏
     */
    void hide();

    /**
     * 显示
     */
    void show();
}
