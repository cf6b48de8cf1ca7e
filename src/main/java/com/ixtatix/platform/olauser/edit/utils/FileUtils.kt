/*
 * Static helpers for creating, reading, writing, clearing and copying local files. Most of them
 * report failure by returning null or false, or by printing a stack trace, instead of throwing;
 * createFile(parent, name) is the exception and lets an IOException escape to the caller. Reads
 * and copies move data through a 1024-byte buffer until read returns -1. The methods share no
 * state. All except the stream-based copyFile carry @JvmStatic, so Java can call them as plain
 * static methods.
 */
package com.ixtatix.platform.olauser.edit.utils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * The private constructor stops callers outside the class from creating instances, so everything
 * is reached through the companion object.
 */
class FileUtils private constructor() {
    companion object {
        /**
         * Creates an empty file called name inside parent, making any missing parent directories
         * first. Returns null when the directory cannot be made or the file already exists.
         */
        @JvmStatic
        fun createFile(parent: File, name: String): File? {
            val file = File(parent, name)
            // Because && binds tighter than ||, mkdirs runs only when parent is not already an
            // existing directory. A parent that exists as a regular file makes mkdirs return
            // false, so the result is null.
            if (parent.exists() && parent.isDirectory || parent.mkdirs()) {
                if (file.createNewFile()) {
                    return file
                }
            }
            return null
        }

        /**
         * 创建文件。如果文件已存在（且不是目录），直接返回false；否则创建后返回结果
         *
         * @param file file
         * @return 是否成功。
         */
        @JvmStatic
        fun createNewFile(file: File): Boolean {
            var result = false
            // A path that is currently a directory also enters this branch, but createNewFile then
            // returns false for the existing directory, so the result stays false.
            if (!file.exists() || file.isDirectory) {
                val parent = file.parentFile
                if (parent.exists() && parent.isDirectory || parent.mkdirs()) {
                    try {
                        result = file.createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            return result
        }


        /**
         * 读取文件内容
         *
         * @param file  file
         * @return 返回文件字节数据。
         */
        @JvmStatic
        fun readFileData(file: File): ByteArray? {
            var byteArray: ByteArray? = null
            // A missing file gives null and an empty file gives an empty array. An IOException
            // during the read leaves the result null, because the array is only assigned after the
            // loop ends.
            if (file.exists()) {
                val output = ByteArrayOutputStream()
                var input: FileInputStream? = null
                try {
                    input = FileInputStream(file)
                    val buffer = ByteArray(1024)
                    // Only length bytes from each read are written. For example, a 2500-byte file
                    // is copied in passes of 1024, 1024 and 452 bytes.
                    var length = input.read(buffer)
                    while (length != -1) {
                        output.write(buffer, 0, length)
                        length = input.read(buffer)
                    }
                    output.flush()
                    byteArray = output.toByteArray()
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    try {
                        output.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    try {
                        input?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            return byteArray
        }

        /**
         * 写入文件
         *
         * @param cacheFile 文件
         * @param content   内容
         */
        @JvmStatic
        fun writeToFile(cacheFile: File, content: String) {
            try {
                // Missing parent directories are not created here. createNewFile then throws, and
                // the catch below prints the error and writes nothing.
                if (!cacheFile.exists()) {
                    if (!cacheFile.createNewFile()) {
                        return
                    }
                }
                // FileWriter truncates any existing content and encodes with the platform default
                // charset. use closes the writer even if write throws.
                FileWriter(cacheFile).use { writer ->
                    writer.write(content)
                    writer.flush()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        /**
         * 删除目录内所有文件
         *
         * @param dir 目录
         */
        @JvmStatic
        fun clearDir(dir: File) {
            try {
                // Only the direct children are removed. File.delete fails on a non-empty
                // subdirectory, so that subdirectory and its contents remain, and failed deletes
                // are ignored. listFiles returning null makes the call a no-op.
                if (dir.isDirectory) {
                    val fileList = dir.listFiles()
                    fileList?.forEach {
                        it.delete()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * copy文件
         * @param overlay     if file destFileName exists , overlay it.
         */
        @JvmStatic
        fun copyFile(srcFileName: String, destFileName: String, overlay: Boolean): Boolean {
            val srcFile = File(srcFileName)
            // 判断源文件是否存在
            if (!srcFile.exists() && !srcFile.isFile) {
                return false
            }
            val destFile = File(destFileName)
            // With overlay set, the result of delete is not checked. FileOutputStream truncates
            // the target anyway.
            if (destFile.exists()) {
                // 如果目标文件存在，是否强制删除
                if (overlay) {
                    File(destFileName).delete()
                } else {
                    return false
                }
            } else {
                // absoluteFile makes sure a relative name such as "out.bin" still has a parent
                // directory, namely the working directory.
                val parentFile = destFile.absoluteFile.parentFile
                if (parentFile != null && !parentFile.exists()) { //目标的父文件夹也不存在则创建
                    if (!parentFile.mkdirs()) { // 不存在目录且创建失败
                        return false
                    }
                }
            }
            var input: InputStream? = null
            var output: OutputStream? = null
            try {
                input = FileInputStream(srcFile)
                output = FileOutputStream(destFile)
                val buffer = ByteArray(1024)
                var length = input.read(buffer)
                while (length != -1) {
                    output.write(buffer, 0, length)
                    length = input.read(buffer)
                }
                return true
            } catch (e: FileNotFoundException) {
                return false
            } catch (e: IOException) {
                // 捕获到io异常,说明复制文件失败
                return false
            } finally {
                try {
                    // The output is closed before the input.
                    output?.close()
                    input?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Returns true for an existing directory; otherwise the result depends on mkdirs. A path
         * that exists as a regular file gives false.
         */
        @JvmStatic
        fun isDirUsable(dir: File): Boolean {
            if (dir.exists() && dir.isDirectory) {
                return true
            }
            return dir.mkdirs()
        }

        fun copyFile(
            input: InputStream,
            destFile: File,
            overlay: Boolean = false
        ): Boolean {
            if (destFile.exists()) {
                // 如果目标文件存在，是否强制删除
                if (overlay) {
                    // The delete result is not checked; FileOutputStream truncates an existing
                    // file when it opens it.
                    destFile.delete()
                } else {
                    return false
                }
            } else {
                val parentFile = destFile.absoluteFile.parentFile
                if (parentFile != null && !parentFile.exists()) { //目标的父文件夹也不存在则创建
                    if (!parentFile.mkdirs()) { // 不存在目录且创建失败
                        return false
                    }
                }
            }
            var output: OutputStream? = null
            try {
                output = FileOutputStream(destFile)
                val buffer = ByteArray(1024)
                var length = input.read(buffer)
                while (length != -1) {
                    output.write(buffer, 0, length)
                    length = input.read(buffer)
                }
                return true
            } catch (e: FileNotFoundException) {
                return false
            } catch (e: IOException) {
                return false
            } finally {
                try {
                    output?.close()
                    input.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
