package com.quavivex.android.lereader.library.utils;

/**
 * @说明 标记接口：实现它的类在混淆时保留public成员
 */
public interface IProguardFilterPublic {
}
