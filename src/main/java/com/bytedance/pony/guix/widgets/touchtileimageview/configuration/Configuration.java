package com.bytedance.pony.guix.widgets.touchtileimageview.configuration;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.bytedance.pony.guix.widgets.touchtileimageview.ImageRotateDegrees;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.GestureDismissPolicy;

/**
 * 提供各显示状态所需的矩阵及关闭手势的判断策略。
 */

public interface Configuration {

    /**
     * 当图片或者控件（测量大小或者横竖屏切换）发生变化时回调，应在此处创建所有配置静态矩阵
     *
     * @param screenRect   控件大小
     * @param outDrawable  图片大小
     */
    void updateConfiguration(RectF screenRect, RectF outDrawable);

    /**
     * 由于Full的放缩比例取决于初始配置图片尺寸，而图片初始尺寸由外部传入的图片可能为缩略图导致尺寸过小
     * Full尺寸会随之过小，在图片最新获取后通过此字段调整Full的值
     *
     * @param baseMatrixTmp 初始矩阵，用于计算初始矩阵到Full的放缩比例，fixed本身
     */
    void fixFullSize(Matrix baseMatrixTmp);

    /**
     * 获取默认显示矩阵，在初始化时会使用到
     *
     * @param targetRotate 目标的角度
     */
    Matrix getDefaultMatrix(ImageRotateDegrees targetRotate);

    /**
     * 获取当不可滑动的时候下滑关闭所需要返回的矩阵
     *
     * @param targetRotate 目标的角度
     */
    Matrix[] getSwipeToDismissMatrix(ImageRotateDegrees targetRotate);

    /**
     * 返回缩放关闭的判断策略，可为null
     */
    GestureDismissPolicy getScaleToDismissPolicy(ImageRotateDegrees targetRotate);

    /**
     * 返回滑动到矩阵的释放时机
     */
    GestureDismissPolicy[] getPullToDismissPolicy();

    /**
     * 通过上一个矩阵信息计算出下一个矩阵信息：返回缩放比例大于上一个矩阵的最小候选矩阵，若没有则返回缩放比例最小的矩阵。
     *
     * @param lastMatrix   上一个矩阵
     * @param targetRotate 目标角度
     */
    Matrix getNextMatrix(Matrix lastMatrix, ImageRotateDegrees targetRotate);

    /**
     * 获取Mini对应的矩阵信息
     *
     * @param targetRotate 目标角度
     * @return 角度对应的矩阵
     */
    Matrix getMiniMatrix(ImageRotateDegrees targetRotate);

    /**
     * 获取Max对应的矩阵信息
     *
     * @param targetRotate 目标角度
     * @return 角度对应的矩阵
     */
    Matrix getMaxMatrix(ImageRotateDegrees targetRotate);
}
