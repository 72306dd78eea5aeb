/*
 * Fills an AnnotationFragment's refer and referDetail from the argument keys "pdf_refer" and
 * "pdf_refer_detail". Bundle.getString leaves a missing key as null. getArguments() must not be
 * null when inject runs.
 */
package cn.norvavio.pdf.viewer.shell.annotation;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AnnotationFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AnnotationFragment substitute = (AnnotationFragment)target;
    substitute.refer = substitute.getArguments().getString("pdf_refer");
    substitute.referDetail = substitute.getArguments().getString("pdf_refer_detail");
  }
}
