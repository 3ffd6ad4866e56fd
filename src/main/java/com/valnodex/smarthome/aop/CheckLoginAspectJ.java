/*
 * Guards methods annotated with CheckLogin. Before each call it reads the stored login flag and
 * either runs the method or opens the login screen instead. The flag is the boolean "Login" in the
 * private "LoginState" preferences and is false when unset.
 */
package com.valnodex.smarthome.aop;

import android.content.Context;
import android.content.Intent;

import com.valnodex.smarthome.baselibs.app.BaseApplication;
import com.valnodex.smarthome.baselibs.utils.ToastUtils;
import com.valnodex.smarthome.ui.activity.loginout.LoginOutActivity;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

import java.lang.reflect.Method;

/**
 * AOP检测是否登录面向切面编程类，检测用户是否登录，是否可以继续操作，
 * 如果当前用户未登录则跳转至登录界面。
 */

@Aspect
public class CheckLoginAspectJ {

    //定义切入
    @Pointcut("execution(@com.valnodex.smarthome.aop.CheckLogin  * *(..))")
    public void executionCheckLogin() {
    }

    @Around("executionCheckLogin()")
    public Object checkLogin(ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();
        CheckLogin checkLogin = method.getAnnotation(CheckLogin.class);
        boolean login = BaseApplication.getContext().getSharedPreferences("LoginState", Context.MODE_PRIVATE).getBoolean("Login", false);
        // The pointcut already requires the annotation, so the else branch only runs the method
        // unchanged when reflection finds none.
        if (checkLogin != null) {
            if (login) {
                return joinPoint.proceed();
            } else {
                Intent intent = new Intent(BaseApplication.getContext(), LoginOutActivity.class);
                // NEW_TASK is needed because the activity is started from the application context,
                // not from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isCheck", true);
                BaseApplication.getContext().startActivity(intent);
                ToastUtils.showLong("未登录");
                // The intercepted method never runs, and its caller gets null in place of a
                // result.
                return null;
            }
        } else {
            return joinPoint.proceed();
        }
    }
}
