/*
 * Pairs one user deletion request with its result or its error; DeleteUserRunner posts it on the
 * bus.
 */
package com.ds6.lib.net;

import com.ds6.lib.domain.UserDeleteRequest;
import com.ds6.lib.domain.UserDeleteResult;

public class DeleteUserTransaction implements Transaction<UserDeleteRequest, UserDeleteResult> {

	private UserDeleteRequest request;
	private UserDeleteResult response;
	private Error error;

	/**
	 * Success form: error stays null unless setError is called later.
	 */
	public DeleteUserTransaction(UserDeleteRequest request, UserDeleteResult response) {
		this.request = request;
		this.response = response;
	}

	/**
	 * Failure form: response stays null, so a null getError marks success.
	 */
	public DeleteUserTransaction(UserDeleteRequest request, Error error) {
		this.request = request;
		this.error = error;
	}

	@Override
	public void setRequest(UserDeleteRequest request) {
		this.request = request;
	}

	@Override
	public void setResponse(UserDeleteResult response) {
		this.response = response;
	}

	@Override
	public UserDeleteRequest getRequest() {
		return request;
	}

	@Override
	public UserDeleteResult getResponse() {
		return response;
	}

	@Override
	public Error getError() {
		return error;
	}

	@Override
	public void setError(Error error) {
		this.error = error;
	}

}
