/* Part of the API server stand-in (see ApiServer): a refusal, sent as the envelope's err. */
package apiserver;

public class ApiError extends RuntimeException {
	public final String code;

	public ApiError(String code, String msg) {
		super(msg);
		this.code = code;
	}
}
