/*
 * Pairs one school login request with either its result or its error; AuthenticateSchoolRunner
 * posts it on the bus.
 */
package com.ds6.lib.net;

import com.ds6.lib.domain.AuthenticateSchoolRequest;
import com.ds6.lib.domain.AuthenticateSchoolResult;

public class AuthenticateSchoolTransaction implements
		Transaction<AuthenticateSchoolRequest, AuthenticateSchoolResult> {

	private AuthenticateSchoolRequest request;
	private AuthenticateSchoolResult response;
	private Error error;

	/**
	 * Success form: error stays null, so subscribers can tell the outcome from getError.
	 */
	public AuthenticateSchoolTransaction(AuthenticateSchoolRequest request, AuthenticateSchoolResult response) {
		this.request = request;
		this.response = response;
	}

	/**
	 * Failure form: response stays null.
	 */
	public AuthenticateSchoolTransaction(AuthenticateSchoolRequest request, Error error) {
		this.request = request;
		this.error = error;
	}

	/**
	 * The setters can replace either side after construction, so both response and error may end
	 * up set.
	 */
	@Override
	public void setRequest(AuthenticateSchoolRequest request) {
		this.request = request;
	}

	@Override
	public void setResponse(AuthenticateSchoolResult response) {
		this.response = response;
	}

	@Override
	public AuthenticateSchoolRequest getRequest() {
		return request;
	}

	@Override
	public AuthenticateSchoolResult getResponse() {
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
