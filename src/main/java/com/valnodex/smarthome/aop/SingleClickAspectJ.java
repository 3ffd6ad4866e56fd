/*
 * Runs a SingleClick method only when AppUtils.isFastDoubleClick, given the clicked view and the
 * annotation's interval, reports no fast repeat.
 */
package com.valnodex.smarthome.aop;

import android.view.View;

import com.valnodex.smarthome.baselibs.utils.AppUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

import java.lang.reflect.Method;

/**
 * 防止快速连续点击
 */
@Aspect
public class SingleClickAspectJ {

    //定义切入
    @Pointcut("execution(@com.valnodex.smarthome.aop.SingleClick  * *(..))")
    public void executionSingleClick() {
    }

    /**
     * The advice returns void, so any value the advised method returns is thrown away.
     */
    @Around("executionSingleClick()")
    public void singleClick(ProceedingJoinPoint joinPoint) throws Throwable {
        Object[] args = joinPoint.getArgs();
        View view = null;
        // When several arguments are Views, the last one wins.
        for (Object arg : args) {
            if (arg instanceof View) {
                view = (View) arg;
            }
        }

        // With no View argument, or with no annotation below, the method is skipped entirely
        // rather than run without a check.
        if (view == null) {
            return;
        }

        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }

        SingleClick singleClick = method.getAnnotation(SingleClick.class);

        // For onClick(View v) with the default, isFastDoubleClick(v, 1000) decides, and proceed
        // runs only when it returns false.
        if (!AppUtils.isFastDoubleClick(view, singleClick.value())) {
            joinPoint.proceed();
        }
    }
}
