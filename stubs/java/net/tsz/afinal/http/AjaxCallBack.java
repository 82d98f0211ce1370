// Stand-in for afinal's AjaxCallBack: the callbacks FinalHttp.download calls on the main looper.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    /** count is the whole length in bytes, current the bytes saved so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status of a refused download, 0 for other errors. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
