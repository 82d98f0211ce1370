// Stand-in for NoHttp's DownloadQueue: FileDownLoad only holds one (its downloads go through
// net.tsz.afinal.FinalHttp), so the queue has no members.
package com.yanzhenjie.nohttp.download;

public class DownloadQueue {
}
