package app.login.listeners

import com.google.gson.reflect.TypeToken
import com.brinonia.distribution.bean.user.LoginData

// Captures the generic type of a list of LoginData
internal class LoginDataListType: TypeToken<List<LoginData>>()
