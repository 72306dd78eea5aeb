/*
 * Copies the pdf_refer extra of the launching intent into the refer field of the target activity
 * when ARouter injects it.
 */
package cn.norvavio.pdf.user.feedbackproblem;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AboutFeedBackProblemActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AboutFeedBackProblemActivity substitute = (AboutFeedBackProblemActivity)target;
    // If the intent has no extras, or the extras lack pdf_refer, refer keeps its current value and
    // is not reset to null.
    substitute.refer = substitute.getIntent().getExtras() == null ? substitute.refer : substitute.getIntent().getExtras().getString("pdf_refer", substitute.refer);
  }
}
