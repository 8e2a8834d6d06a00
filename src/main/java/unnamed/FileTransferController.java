package unnamed;

import android.net.Uri;

import androidx.annotation.UiThread;

import java.io.File;

/**
 * 文件传输控制器
 */
public interface FileTransferController {
    /**
     * 开始传输动作
     *
     * @param id       动作 id
     * @param src      源文件
     * @param fallback 标志位
     * @param callback 回调
     */
    void start(int id, Uri src, boolean fallback, Callback callback);

    /**
     * 删除动作
     *
     * @param id 动作 id
     */
    void remove(int id);

    /**
     * 删除文件
     *
     * @param uri 文件 uri
     */
    void delete(Uri uri);

    /**
     * Unlike remove, this takes no action id, so it is not scoped to one transfer.
     */
    void cancel();

    /**
     * No arguments. It applies to the controller as a whole.
     */
    void release();

    /**
     * 对应的回调
     */
    @UiThread
    interface Callback {
        // 开始
        void onStart();

        // 进度变化
        void onProgress(int value);

        // 成功
        void onSuccess(File file);

        // 结束
        void onFinish();

        // 错误回调
        void onError(Exception e);
    }
}
