package com.fenbetor.palmhospital.bean.healthdoc;

import java.io.Serializable;

/**
 * 健康档案各类记录的共同类型，列表与 Intent 中都以 Health 传递
 */
public class Health implements Serializable {
}
