package com.privinex.integralusermanager.utils;

/**
 * 同 FileImageUtil（getRealFilePathFromUri 由它实现）
 */
public class FileUtils extends FileImageUtil {
}
