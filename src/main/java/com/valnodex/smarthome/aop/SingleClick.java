/*
 * Marks methods whose repeated calls SingleClickAspectJ suppresses within an interval.
 */
package com.valnodex.smarthome.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 按钮快速连点 普通注解类
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface SingleClick {
    // The interval passed to AppUtils.isFastDoubleClick, 1000 unless set.
    long value() default 1000;
}
