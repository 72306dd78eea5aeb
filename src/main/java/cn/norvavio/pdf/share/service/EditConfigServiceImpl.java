package cn.norvavio.pdf.share.service;

import android.content.Context;

import cn.norvavio.pdf.share.arouter.service.IEditConfigService;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The edit configuration served under its route. This build has no editor module to change it,
 * so the edit mode and theme stay the defaults (0).
 */
@Route(path = "/edit/global/config/service")
public class EditConfigServiceImpl implements IEditConfigService {

    @Override
    public void init(Context context) {
    }

    @Override
    public int getEditMode() {
        return 0;
    }

    @Override
    public int getEditTheme() {
        return 0;
    }
}
