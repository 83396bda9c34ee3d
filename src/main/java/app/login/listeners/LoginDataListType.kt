package app.login.listeners

import a.h.b.d0.a_2
import com.brinonia.distribution.bean.user.LoginData

// Captures the generic type of a list of LoginData
internal class LoginDataListType: a_2<List<LoginData>>()
