/*
 * Records the Location header of each redirect on the shared PayTools instance, then leaves the
 * redirect decision and target URI to the default Apache handler.
 */
package com.torsaria.pay;

import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

class LocationRedirectHandler extends DefaultRedirectHandler
{
  final PayTools tools;

  LocationRedirectHandler(PayTools tools)
  {
    this.tools = tools;
  }

  public URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException
  {
    Header[] headers = response.getHeaders("Location");
    // Only the first Location header is kept; if there is none, redirectLocation keeps its earlier
    // value.
    if ((headers != null) && (headers.length > 0))
      this.tools.redirectLocation = headers[0].getValue();
    return super.getLocationURI(response, context);
  }

  public boolean isRedirectRequested(HttpResponse response, HttpContext context)
  {
    return super.isRedirectRequested(response, context);
  }
}
