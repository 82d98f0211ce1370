package com.fenbetor.palmhospital.interfaces;

/**
 * 网络请求事务：创建后由 executeRequest 发出，失败的请求可放回页面的请求队列重发
 */
public interface RequestFactory {

    /**
     * 发出请求
     *
     * @param isRetry 是否为页面请求队列中的重试
     */
    void executeRequest(boolean isRetry);

    /**
     * 是否与页面生命周期相关（相关时随页面取消，并显示加载框）
     */
    void setRelativeLife(boolean relativeLife);

    /**
     * 返回 json 中表示成功与否的 key
     */
    void setResponseSuccess(String responseSuccess);

    /**
     * 返回成功时该 key 的值
     */
    void setResponseSuccessCode(String responseSuccessCode);
}
