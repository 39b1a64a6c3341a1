/*
 * Empty FileProvider subclass; all URI sharing behavior comes from FileProvider itself.
 */
package com.talvazo.app;

import androidx.core.content.FileProvider;

public class FileDownloadProvider extends FileProvider {
}
