package cn.norvavio.pdf.share.push;

/**
 * The push screen that the splash opens in place of the main screen; see {@link PushActivity}.
 */
public class PushLaunchActivity extends PushActivity {
}
