package app.billing;

import adsapi.AdCallback;

public final class AdLoadErrorCallback extends AdCallback {
}
