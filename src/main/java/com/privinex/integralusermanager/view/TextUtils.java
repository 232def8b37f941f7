package com.privinex.integralusermanager.view;

/**
 * 同 utils.TextUtils（maskCenterString 由它实现）
 */
public class TextUtils extends com.privinex.integralusermanager.utils.TextUtils {
}
