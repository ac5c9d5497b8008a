/*
 * Subclasses the support library FileProvider without changes, giving the app a provider class of
 * its own.
 */
package com.fenrivio.zai.live.provider;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {

}
