package com.quadavan.networking;

/**
 * Answer of a request sent through NetworkManager, delivered on the main thread.
 * status: 0 success (response is a String, or a Bitmap for image requests), 1 no answer
 * (network error or timeout), 2 error reply from the server. tag is the request's media id or
 * file name when it has one, else its URL.
 */
public interface NetworkResponseListener {
	/**
	 * errorMessage is null on success; response may be null on status 1 and on status 2 when the
	 * body is empty or not an image.
	 */
	void onResponse(int requestId, String tag, int status, Object response, String errorMessage);
}
