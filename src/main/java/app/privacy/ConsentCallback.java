package app.privacy;

/**
 * 隐私同意回调接口
 */
public interface ConsentCallback {
    /**
     * 隐私政策结果回调
     *
     * @param status 结果码
     */
    void onResult(int status);
}
