package com.cytaren.app.message.view.v

import com.cytaren.app.base.BaseIView

interface RadarIView : BaseIView
