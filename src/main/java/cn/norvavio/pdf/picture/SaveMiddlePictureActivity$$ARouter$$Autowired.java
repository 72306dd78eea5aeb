/*
 * Fills the refer and referDetail fields of SaveMiddlePictureActivity from the intent that
 * launched it, under the "pdf_refer" and "pdf_refer_detail" extra keys.
 */
package cn.norvavio.pdf.picture;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SaveMiddlePictureActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        SaveMiddlePictureActivity substitute = (SaveMiddlePictureActivity) target;
        // If the intent has no extras, or lacks the key, the field keeps the value it already had.
        substitute.refer = substitute.getIntent().getExtras() == null ? substitute.refer : substitute.getIntent().getExtras().getString("pdf_refer", substitute.refer);
        substitute.referDetail = substitute.getIntent().getExtras() == null ? substitute.referDetail : substitute.getIntent().getExtras().getString("pdf_refer_detail", substitute.referDetail);
    }
}
