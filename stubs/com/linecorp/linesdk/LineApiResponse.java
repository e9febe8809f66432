package com.linecorp.linesdk;

/** Stand-in for the LINE SDK's LineApiResponse (linesdk): the outcome of an API call and its data. */
public class LineApiResponse<R> {
    private final LineApiResponseCode responseCode;
    private final R responseData;

    private LineApiResponse(LineApiResponseCode responseCode, R responseData) {
        this.responseCode = responseCode;
        this.responseData = responseData;
    }

    public static <T> LineApiResponse<T> createAsSuccess(T responseData) {
        return new LineApiResponse<>(LineApiResponseCode.SUCCESS, responseData);
    }

    public static <T> LineApiResponse<T> createAsError(LineApiResponseCode responseCode) {
        return new LineApiResponse<>(responseCode, null);
    }

    public boolean isSuccess() {
        return responseCode == LineApiResponseCode.SUCCESS;
    }

    /** Null when the call failed. */
    public R getResponseData() {
        return responseData;
    }
}
