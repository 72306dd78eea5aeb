/*
 * When ARouter injects an OutlineFragment, this copies the fragment's "pdf_refer" argument into
 * its refer field. It also fetches the serialization service into a field.
 */
package cn.norvavio.pdf.viewer.shell.outline;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OutlineFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OutlineFragment substitute = (OutlineFragment)target;
    // The fragment must have been created with an arguments bundle, because this dereferences
    // getArguments() directly. A missing key leaves refer null.
    substitute.refer = substitute.getArguments().getString("pdf_refer");
  }
}
