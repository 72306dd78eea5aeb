package cn.norvavio.pdf.picture;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import e.a.a.a.c.a_2;

/**
 * Copies "pdf_refer" from the intent extras into the public field. The field keeps its current
 * value when there are no extras or the key is absent or null.
 */
public class ChoosePictureActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = a_2.c().g(SerializationService.class);
    ChoosePictureActivity substitute = (ChoosePictureActivity)target;
    substitute.refer = substitute.getIntent().getExtras() == null ? substitute.refer : substitute.getIntent().getExtras().getString("pdf_refer", substitute.refer);
  }
}
