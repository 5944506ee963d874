/*
 * Bridges a request's network callback back to its BaseAdRequest. Failures and nonzero status
 * values go to onError, and a successful body is stored in the shared params map and handed to
 * onResponse through syncParams.
 */
package com.evlara.android.request;

import com.evlara.android.AdError;
import com.evlara.android.core.http.Response;
import com.evlara.android.net.RequestCallback;
import com.evlara.android.util.StringConstants;

import java.io.IOException;
import java.util.Map;

class ResponseHandler
  implements RequestCallback
{
  /**
   * This is the same Map as the provider's params, so the stored ad string is what the next
   * request() call checks.
   */
  final Map params;
  final BaseAdRequest owner;
  
  ResponseHandler(BaseAdRequest owner, Map params)
  {
    this.owner = owner;
    this.params = params;
  }
  
  @Override
  public void onFailure(int statusCode, String errorMessage)
  {
  	this.owner.onError(statusCode, errorMessage);
  }
  
  @Override
  public void onSuccess(Response response)
  {
    int limitOrError = this.owner.parseLimit(response);
    if (limitOrError != 0) {
      this.owner.onError(limitOrError, StringConstants.limitErrorMessage());
    } else {
      try
      {
        String adString = response.body().string();
        this.owner.syncParams(this.params, adString);
      }
      catch (IOException e) {
        this.owner.onError(AdError.RESPONSE_NULL.getCode(), String.valueOf(e));
      }
    }
  }
}
