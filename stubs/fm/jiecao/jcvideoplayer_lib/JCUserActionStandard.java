/* Stand-in for JiaoZiVideoPlayer's user-action listener (fm.jiecao.jcvideoplayer_lib.JCUserActionStandard): type 0 start, 6 complete, 7 enter and 8 quit full screen, as the callers read them. */
package fm.jiecao.jcvideoplayer_lib;

public interface JCUserActionStandard {

	void onEvent(int type, String url, int screen, Object... objects);
}
