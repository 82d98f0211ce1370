/*
 * Single-method callback that hands a value of type T back.
 */
package com.fenbetor.common.interfaces;

/**
 * 通用回调
 */
public interface CallBackInterface<T> {

    void callBack(T returnData);
}
