package com.ralvevex.app13283.fragment.account.editprofile
